/*
 * Produces a signed trailer header whose value chains from the previous signature. Each get builds
 * the text to sign with a ChunkMapper from the current previousSignature, signs its UTF-8 bytes
 * with HMAC-SHA256 under the state's key, and hex-encodes the result into the shared SigningState.
 * reset runs a ResetAction on every copied chunk and restores the initial signature.
 */
package app.stream;

import ui.CropImageHelper;
import app.signing.SigningAlgorithm;
import app.signing.SigningState;
import app.signing.SigningUtil;
import app.time.TimeSource;
import app.util.ChunkMapper;
import app.util.Pair2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

public final class SignedTrailerSupplier implements ChunkSupplier {

    public final SigningState signingState;
    public final TimeSource timeSource;
    public final ArrayList chunks = new ArrayList();

    public SignedTrailerSupplier(ArrayList chunks, SigningState signingState, TimeSource timeSource) {
        // The elements are copied into this supplier's own list, so later changes to the caller's
        // list have no effect here.
        this.chunks.addAll(chunks);
        this.signingState = signingState;
        this.timeSource = timeSource;
    }

    @Override
    public final Pair2 get() {
        ChunkMapper chunkMapper = new ChunkMapper(this, 12);
        SigningState state = signingState;
        String header = (String)chunkMapper.apply(state.previousSignature);
        // the hex signature becomes the previous signature for the next call
        state.previousSignature = CropImageHelper.encodeHex(SigningUtil.sign(header.getBytes(StandardCharsets.UTF_8), state.key, SigningAlgorithm.HMAC_SHA256));
        return new Pair2("x-amz-trailer-signature", Collections.singletonList(state.previousSignature));
    }

    @Override
    public final void reset() {
        this.chunks.forEach(new ResetAction(2));
        this.signingState.previousSignature = signingState.initialSignature;
    }
}
