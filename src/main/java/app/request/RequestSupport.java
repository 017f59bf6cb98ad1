/*
 * Gathers unrelated helpers and interface callbacks in one class. Static methods filter paths by
 * file name, create interceptors by class name, build byte sequences from hex or UTF-8 text, join
 * log arguments, make a one-segment Path and delete text around the cursor. Instance methods
 * answer Glide, Firebase, Play services and other callbacks with fixed results or no action,
 * except loadInterceptors and processRegistrar, which build collections from class-loader
 * resources and from a registrar's components. The class holds no instance fields, so its calls
 * need no particular order.
 */
package app.request;

import android.content.Context;
import android.graphics.Path;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import bytestring.ByteSequence;
import bytestring.FilePath;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.dallazo.samedayphoto.imagesources.GlideRequests;

import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import scrolling.ScrollFeedback;

import spans.ActionClickListener;

public final class RequestSupport implements Lifecycle, RequestManagerTreeNode, RequestManagerRetriever.RequestManagerFactory, analytics.EventLogger, callbacks.CallbackHandler, SuccessContinuation, transform.ElementTransformer, clock.TimeProvider, timing.TimingRecorder, dependencies.DependencyProvider, DynamiteModule.VersionPolicy, lists.ListFactory, ScrollFeedback {
    public static volatile RequestSupport instance = null;

    /**
     * The string argument is not stored.
     */
    public RequestSupport(String str) {
    }

    // Keeps every path whose file name does not end in ".class".
    public static boolean keepPath(FilePath path) {
        FilePath root = bytesupport.ResourcePaths.ROOT;
        ByteSequence name = path.bytes;
        // The file name starts after the last slash or, failing that, the last backslash; e.g.
        // "lib/A.CLASS" yields "A.CLASS", which is rejected because the suffix check ignores case.
        int lastSlash = ByteSequence.lastIndexOf(name, bytesupport.PathSeparators.SLASH);
        if (lastSlash == -1) {
            lastSlash = ByteSequence.lastIndexOf(path.bytes, bytesupport.PathSeparators.BACKSLASH);
        }
        if (lastSlash != -1) {
            name = ByteSequence.substring(name, lastSlash + 1, 0, 2);
        } else if (path.volumeLetter() != null && name.size() == 2) {
            name = ByteSequence.EMPTY;
        }
        return !StringsKt.endsWith(name.utf8(), ".class", true);
    }

    public static ExecutionInterceptor newInterceptor(String str) {
        // Surrounding whitespace is ignored; a blank name means no interceptor and gives null.
        String strTrim = str.trim();
        if (strTrim.equals("")) {
            return null;
        }
        try {
            Object created = reflection.ClassLoading.loadClass(strTrim, ExecutionInterceptor.class, RequestSupport.class).newInstance();
            // A class that loads but is not an ExecutionInterceptor is reported with a
            // ClientException that names it.
            if (!(created instanceof ExecutionInterceptor)) {
                exceptions.ExceptionBuilder builder = new exceptions.ClientExceptionBuilder();
                builder.message = "Unable to instantiate request handler chain for client. Listed request handler ('" + strTrim
                        + "') does not implement the " + String.valueOf(ExecutionInterceptor.class) + " API.";
                throw new exceptions.ClientException(builder);
            }
            return (ExecutionInterceptor) created;
        } catch (IllegalAccessException | ClassNotFoundException | InstantiationException e) {
            exceptions.ExceptionBuilder builder = new exceptions.ClientExceptionBuilder();
            builder.message = "Unable to instantiate executor interceptor for client.";
            builder.cause = e;
            failures.ExceptionRaiser.raise(builder);
            return null;
        }
    }

    public static ByteSequence fromHexString(String str) {
        // Two hex characters make one byte, so odd lengths are rejected; an empty string gives an
        // empty sequence.
        if (str.length() % 2 != 0) {
            errors.Failures.illegalArgument("Unexpected hex string: ".concat(str));
            return null;
        }
        int length = str.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            // The high digit is shifted four bits and the low digit added; if both digits decode
            // to 15 this is 255, which the byte cast stores as -1.
            bytes[i] = (byte) ((bytesupport.HexDigits.decode(str.charAt(offset)) << 4) + bytesupport.HexDigits.decode(str.charAt(offset + 1)));
        }
        return new ByteSequence(bytes);
    }

    public static ByteSequence fromUtf8String(String str) {
        ByteSequence byteSequence = new ByteSequence(str.getBytes(Charsets.UTF_8));
        byteSequence.utf8Cache = str;
        return byteSequence;
    }

    // Joins the arguments with spaces from level 3 upwards, else gives an empty string.
    public static String formatArgs(int level, Object... objArr) {
        if (3 > level) {
            return "";
        }
        // Limit -1 means no truncation, so every argument is joined through its toString(); e.g.
        // level 3 with "a" and 1 gives "a 1".
        return ArraysKt.joinToString(objArr, " ", "", "", -1, "...", null);
    }

    /**
     * Builds a new Path holding one straight segment between the two points.
     */
    public static Path lineTo(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    // Deletes the text around a collapsed selection, widened to whole spans that the range touches.
    public static boolean deleteSurroundingText(android.view.inputmethod.InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        // Works only for a non-null editable, non-negative lengths and a collapsed selection;
        // anything else returns false with the text untouched.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                // In code-point mode a surrogate pair counts as one unit, and a broken pair on
                // either side makes the whole call return false.
                if (inCodePoints) {
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart:
                    {
                        // Walks backward: a low surrogate must be preceded by a high one, and
                        // reaching index 0 early clamps the start there. E.g. text "ab" plus one
                        // emoji (chars 2 and 3) with the cursor at 4 and beforeLength 2: index 3
                        // sets the flag, index 2 completes the pair, index 1 finishes the count,
                        // so the start is 1.
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidStart:
                            while (true) {
                                boolean afterLowSurrogate = false;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    if (--selectionStart < 0) {
                                        if (afterLowSurrogate) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (afterLowSurrogate) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    afterLowSurrogate = true;
                                }
                            }
                        }
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd:
                    {
                        // Walks forward the same way, expecting a low surrogate after each high
                        // one; running off the end stops at the text length.
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd:
                            while (true) {
                                boolean afterHighSurrogate = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= end) {
                                        if (afterHighSurrogate) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (afterHighSurrogate) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    selectionEnd++;
                                    afterHighSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Char mode just clamps the range to the text bounds.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Deletion happens only if ActionClickListener spans touch the range; each one
                // widens the range to cover it whole, and with none, false is returned and the
                // text stays as it is.
                ActionClickListener[] spans = editable.getSpans(selectionStart, end, ActionClickListener.class);
                if (spans != null && spans.length > 0) {
                    for (ActionClickListener actionClickListener : spans) {
                        int spanStart = editable.getSpanStart(actionClickListener);
                        int spanEnd = editable.getSpanEnd(actionClickListener);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamped to the text so the delete call gets valid bounds.
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // Batching makes the delete reach the input method as one edit.
                    inputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public Object newList() {
        return new ArrayList();
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void removeListener(LifecycleListener callback) {
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public void addListener(LifecycleListener callback) {
        // Listeners are told onStart at once, so this lifecycle behaves as already started, and
        // removeListener keeps nothing to undo.
        callback.onStart();
    }

    @Override
    public void record(String str, long value) {
    }

    @Override
    public DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult selection = new DynamiteModule.VersionPolicy.SelectionResult();
        int localVersion = versions.zza(context, str);
        selection.localVersion = localVersion;
        // Prefers the local version: any non-zero local version selects -1 without asking for the
        // remote one; e.g. local 0 and remote 3 selects 1. If both are 0 the selection keeps the
        // result object's default.
        if (localVersion != 0) {
            selection.selection = -1;
        } else {
            int remoteVersion = versions.zzb(context, str, true);
            selection.remoteVersion = remoteVersion;
            if (remoteVersion != 0) {
                selection.selection = 1;
            }
        }
        return selection;
    }

    @Override
    public void logEvent(Bundle bundle) {
        // The bundle is dropped; only a debug message is written, and only when debug logging is
        // enabled for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public Set getDescendants() {
        // Always the shared immutable empty set, so callers must not add to it.
        return Collections.EMPTY_SET;
    }

    public Collection loadInterceptors(String str) {
        try {
            ClassLoader loader = reflection.ClassLoading.classLoaderOf(RequestSupport.class);
            AppUtils.checkNotNull(loader, "Failed to load the classloader of this class or the system.");
            // getResources lists every resource with this name visible to the loader, so several
            // copies on the classpath are all read.
            Enumeration resources = loader.getResources(str);
            // Each resource is expanded into entries by ResourceFunction, then collected into a
            // map keyed and valued by two other ResourceFunction variants; MergeOperator settles
            // duplicate keys, and only the values come back, in the map's order rather than
            // resource order.
            return ((Map) (resources == null ? Stream.empty()
                    : Collections.list(resources).stream().flatMap(new loading.ResourceFunction(this, 21)))
                    .collect(Collectors.toMap(new loading.ResourceFunction(19), new loading.ResourceFunction(20), new common.MergeOperator(2)))).values();
        } catch (IOException e) {
            // An I/O failure while listing resources goes to ExceptionRaiser; null is returned
            // only if raise returns.
            exceptions.ExceptionBuilder builder = new exceptions.ClientExceptionBuilder();
            builder.message = "Unable to instantiate execution interceptor chain.";
            builder.cause = e;
            failures.ExceptionRaiser.raise(builder);
            return null;
        }
    }

    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }

    @Override
    public void onScrollLimit(int i, int i1, int i2, boolean z) {
    }

    @Override
    public void onScrollProgress(int i, int i1, int i2, int i3) {
    }

    @Override
    public elements.Element transform(elements.Element element, scopes.Scope scope) {
        return element;
    }

    @Override
    public Task then(Object obj) {
        // The input must be null or a Void, since the cast fails otherwise, and it is ignored; the
        // task is already complete with TRUE.
        Void result = (Void) obj;
        return Tasks.forResult(Boolean.TRUE);
    }

    public List processRegistrar(ComponentRegistrar registrar) {
        ArrayList list = new ArrayList();
        // Order is kept; named components are swapped for a copy whose factory is a
        // NamedComponentFactory holding the name and the original, while unnamed ones are added as
        // they are.
        for (Component component : registrar.getComponents()) {
            String str = component.getName();
            if (str != null) {
                components.NamedComponentFactory factory = new components.NamedComponentFactory(1, str, component);
                Component wrapped = component.withFactory(factory);
                component = wrapped;
            }
            list.add(component);
        }
        return list;
    }

    public RequestSupport() {
    }
}
