package com.elsadex.libs.spa.sdk;

import java.io.Serializable;

/** An order the integrator has already rendered (extra EXTRA_PRERENDERED_ORDER), handed to the page as JSON. */
public class PrerenderedOrder implements Serializable {
}
