/*
 * A single Function whose behavior is fixed by the int kind given at construction. apply casts its
 * input to whatever its branch expects, so a wrong input type throws ClassCastException. The
 * client factories use kinds 0 and 1 to turn a found service into a client builder.
 * CompositeProvider uses kind 2 to run each lookup and kind 3 to unwrap the chosen Optional. Other
 * kinds load SSL key managers, read EC2 metadata profile properties, parse JSON from a stream,
 * open files and do small conversions, and an unlisted kind treats its input as a Resolver.
 */
package app.http.provider;

import asynchttp.AsyncHttpDefaults;
import asynchttp.AsyncHttpService;

import com.dallazo.samedayphoto.activities.ActivityUtils;

import core.RequestMeta;

import awssdk.defaults.DefaultsProvider;

import definitions.Definition;

import endpoint.EndpointMode;

import features.ParserFeature;

import http.LogSink;
import http.Payload;
import http.Resolver;
import http.SyncHttpService;
import http.ValueHolder;
import http.ValueSupplier;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;

import json.JsonNode;
import json.JsonReader;

import jsonutil.JsonConverter;
import jsonutil.JsonSupport;

import logs.RequestLog;

import messages.ClassLoadFailure;

import parsing.TokenParser;

import app.pipeline.DispatchStage;

import profile.ConfigSource;

import registry.Registry;

import results.Result;

import settings.SystemSettings;

import strings.StringChecks;

import text.Joiner;

import util.Closeables;
import util.HttpSetting;

public final class KindDispatcher implements Function {
   public final int kind;

   public KindDispatcher(int kind) {
      this.kind = kind;
   }

   public final Object apply(Object input) {
      int kind = this.kind;
      switch(kind) {
         case 0:
            // Static read kept for class initialization.
            Object defaultSettings = AsyncHttpDefaults.DEFAULT;
            return ((AsyncHttpService)input).createClientBuilder();
         case 1:
            return ((SyncHttpService)input).createClientBuilder();
         case 2:
            return ((ProviderLookup)input).find();
         // get() throws NoSuchElementException on an empty Optional, so only present values may be
         // passed here.
         case 3:
            return ((Optional)input).get();
         case 4:
            return ((ValueHolder)input).value;
         // Kinds 5 and 6 ignore their input and return a new mutable list on each call.
         case 5:
            return new ArrayList();
         case 6:
            return new ArrayList();
         case 7:
            return Joiner.join("?", (String)input);
         case 8:
            // Loads a key store from the path given as input and returns its key managers. The
            // store type comes from SSL_KEY_STORE_TYPE, with ValueSupplier(0) as the fallback. The
            // password setting becomes a char array through kind 9 and stays null when unset.
            String location = (String)input;
            Path keyStorePath = Paths.get(location);
            String keyStoreType = (String)SystemSettings.resolve(HttpSetting.SSL_KEY_STORE_TYPE).orElseGet(new ValueSupplier(0));
            Object passwordOption = SystemSettings.resolve(HttpSetting.SSL_KEY_STORE_PASSWORD).map(new KindDispatcher(9));
            char[] password = (char[])((Optional)passwordOption).orElse((Object)null);
            Object keyManagers = null;

            try {
               KeyStore keyStore = KeyStore.getInstance(keyStoreType);
               try (InputStream stream = Files.newInputStream(keyStorePath)) {
                  keyStore.load(stream, password);
               }
               KeyManagerFactory managerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
               managerFactory.init(keyStore, password);
               keyManagers = managerFactory.getKeyManagers();
            } catch (Exception e) {
               LogSink.INSTANCE.warn(new ClassLoadFailure(location, 14), e);
            }

            return keyManagers;
         case 9:
            String text = (String)input;
            return text.toCharArray();
         case 10:
            return ((ConfigSource)input).property("ec2_metadata_service_endpoint");
         case 11:
            return ((ConfigSource)input).property("ec2_metadata_service_endpoint_mode");
         case 12:
            return EndpointMode.fromValue((String)input);
         case 13:
            return ((ConfigSource)input).property("ec2_metadata_v1_disabled");
         case 14:
            // Only "true" or "false" are accepted, in any letter case, so "TRUE" gives true. Any
            // other text goes to DefaultsProvider.throwIllegalState, and null is returned only if
            // that call returns.
            String flag = (String)input;
            if (flag.equalsIgnoreCase("true")) {
               return true;
            } else if (flag.equalsIgnoreCase("false")) {
               return false;
            } else {
               DefaultsProvider.throwIllegalState(ActivityUtils.concatThree("Profile property 'ec2_metadata_v1_disabled', was defined as '", flag, "', but should be 'false' or 'true'"));
               return null;
            }
         case 15:
            // Parses the stream as one JSON value and converts it with JsonConverter. On a read
            // failure the parser is still closed, with any close error added as suppressed, and
            // checked exceptions are rethrown unchecked. The source is passed to
            // Closeables.closeFinally on every path.
            InputStream source = (InputStream)input;

            try {
               JsonReader reader = JsonSupport.READER;
               JsonNode node;
               try {
                  TokenParser parser = reader.factory.createParser(source);
                  parser.enable(ParserFeature.AUTO_CLOSE_SOURCE);
                  try {
                     node = reader.readValue(parser);
                  } catch (Throwable failure) {
                     try {
                        parser.close();
                     } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                     }
                     throw failure;
                  }
                  parser.close();
               } catch (Exception e) {
                  throw ViewHelper.toRuntimeException(e);
               }
               return JsonConverter.convert(node);
            } finally {
               Closeables.closeFinally(source, null);
            }
         case 16:
            return Paths.get((String)input);
         case 17:
            Path file = (Path)input;

            try {
               // The caller owns the returned stream and must close it. An open failure is
               // rethrown unchecked.
               InputStream opened = Files.newInputStream(file);
               return opened;
            } catch (Exception e) {
               throw ViewHelper.toRuntimeException(e);
            }
         case 18:
            return new DispatchStage(6);
         case 19:
            InputStream body = (InputStream)input;
            return Payload.from(body);
         case 20:
            return (String)((Map.Entry)input).getKey();
         case 21:
            return (List)((Map.Entry)input).getValue();
         case 22:
            return ((String)input).equalsIgnoreCase("100-continue");
         case 23:
            return (Definition)Registry.lookup(((RequestMeta)input).value);
         case 24:
            return ((Definition)input).value();
         case 25:
            String entryText = (String)input;
            // An empty string gives an empty list, and any other string gives a one-element list.
            return StringChecks.isEmpty(entryText) ? Collections.emptyList() : Collections.singletonList(entryText);
         case 26:
            // Kinds 26 and 27 test the same condition: whether the Result carries a value.
            return ((Result)input).value != null;
         case 27:
            return ((Result)input).value != null;
         case 28:
            // Parses a decimal long, so "42" gives 42. Malformed text such as "abc" is logged and
            // gives -1.
            String number = (String)input;
            long parsed;
            try {
               parsed = Long.parseLong(number);
            } catch (NumberFormatException e) {
               RequestLog.LOG.warn(new ValueSupplier(18));
               parsed = -1L;
            }
            return parsed;
         default:
            // Any kind outside 0 to 28 resolves its input as a Resolver.
            return ((Resolver)input).resolve();
      }
   }

   /**
    * The owner argument is ignored; only kind is kept.
    */
   public KindDispatcher(Object owner, int kind) {
      this.kind = kind;
   }
}
