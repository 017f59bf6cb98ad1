/*
 * Adapts two fixed actions to a Consumer, chosen by kind. Kind 0 copies the response held in a
 * Pair2 target onto a request builder together with an Optional of its content. Any other kind
 * sets the Content-Type header on an entity request and on its entity from the string value, or
 * clears both when the value is null.
 */
package app.pipeline;

import app.http.header.NameValueHeader;
import app.request.SdkRequestBuilder;
import app.util.Pair2;

import http.HttpResponse;

import httpentity.Entity;

import java.io.InputStream;
import java.util.Optional;
import java.util.function.Consumer;

import requests.EntityRequest;

public final class ConsumerAdapter implements Consumer {
    public final int kind;

    public final Object target;

    public ConsumerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            // The response comes from the pair's right side; its content is wrapped in an
            // Optional, empty when the response holds none.
            case 0: {
                Pair2 pair = (Pair2) target;
                SdkRequestBuilder builder = (SdkRequestBuilder) value;
                builder.credentials = (HttpResponse) pair.right;
                builder.httpRequest = Optional.ofNullable((InputStream) Optional.ofNullable(((HttpResponse) pair.right).content).orElse(null));
                break;
            }
            default: {
                EntityRequest request = (EntityRequest) target;
                String headerValue = (String) value;
                Entity headers = request.entity;
                NameValueHeader header = null;
                // A null value clears the header on both objects; a non-null value gives each its
                // own NameValueHeader instance.
                if (headerValue != null) {
                    headers.contentType = new NameValueHeader("Content-Type", headerValue);
                } else {
                    headers.contentType = null;
                }
                if (headerValue != null) {
                    header = new NameValueHeader("Content-Type", headerValue);
                }
                request.contentType = header;
                break;
            }
        }
    }
}
