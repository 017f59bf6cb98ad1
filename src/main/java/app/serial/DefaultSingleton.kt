/*
 * Serializable SingletonBase subclass that passes 0 up and leaves its marker parameter unused.
 */
package app.serial

import java.io.Serializable
import kotlin.jvm.internal.DefaultConstructorMarker

class DefaultSingleton(marker: DefaultConstructorMarker?) : SingletonBase(0), Serializable
