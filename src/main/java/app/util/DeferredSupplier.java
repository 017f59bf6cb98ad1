/*
 * Produces a value only when get is called, and kind picks one of three computations: two build
 * log message strings from the stored objects, and the third decides whether the regional endpoint
 * is used. The three Object fields are cast back to whatever types the chosen branch expects, so
 * kind must be paired with matching arguments or get throws ClassCastException. The logger-taking
 * constructor fixes kind at 2; the other constructor takes kind explicitly.
 */
package app.util;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import client.ClientConfig;
import config.SystemSetting;
import logging.Logger;
import mappers.SwitchFunction;
import options.ClientOption;
import predicates.SwitchPredicate;
import retries.AttemptState;
import settings.SystemSettingResolver;
import sources.ConfigSource;
import tokens.TokenAcquisition;
import values.MessageSupplier;

/**
 * {@link Supplier} that defers its computation until the value is requested;
 * {@code kind} selects which value is produced.
 */
public final class DeferredSupplier implements Supplier {
  /**
   * 0 selects the duplicate-key message, 1 selects the token message, and every other value
   * selects the endpoint decision.
   */
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;

  /**
   * The logger argument is not stored; the two suppliers are only called later, inside get.
   */
  public DeferredSupplier(Logger logger, Supplier sourceSupplier, Supplier nameSupplier, ClientConfig config) {
    kind = 2;
    this.first = sourceSupplier;
    this.second = nameSupplier;
    this.third = config;
  }

  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        {
          // first: duplicated key, second: new value, third: existing values
          Map existingTokens = (Map) third;
          // A key with no existing entry prints as null in the third slot.
          return String.format(
              "Duplicate keys are provided for [%s]. The newer value [%s] will be saved, and the " +
              "existing value [%s] will be overwritten.",
              first,
              second,
              existingTokens.get(first));
        }
      case 1:
        {
          AttemptState token = (AttemptState) first;
          Duration backoff = (Duration) second;
          TokenAcquisition tokenBucket = (TokenAcquisition) third;
          // Example: attempt 2 with a 150 ms backoff gives "Request attempt 2 token acquired
          // (backoff: 150ms, ..." followed by the bucket's cost and remaining/max capacity.
          return String.format(
              "Request attempt %d token acquired (backoff: %dms, cost: %d, capacity: %d/%d)",
              token.attemptNumber, backoff.toMillis(), tokenBucket.cost, tokenBucket.capacityRemaining,
              tokenBucket.maxCapacity);
        }
      default:
        {
          // Decides whether the regional endpoint is used: system setting first, then the
          // configuration source, then the client option.
          Supplier sourceSupplier = (Supplier) first;
          Supplier nameSupplier = (Supplier) second;
          ClientConfig config = (ClientConfig) third;
          Optional setting = SystemSettingResolver.resolve(SystemSetting.AWS_S3_US_EAST_1_REGIONAL_ENDPOINT);
          String sourceValue = null;
          String settingValue = (String) setting.orElse(null);
          boolean regional;
          if (settingValue != null) {
            // When the setting is present, only a case-insensitive "regional" gives true, any
            // other text gives false, and neither the source nor the client option is consulted.
            regional = "regional".equalsIgnoreCase(settingValue);
          } else {
            try {
              ConfigSource source = (ConfigSource) sourceSupplier.get();
              String name = (String) nameSupplier.get();
              if (source != null && name != null) {
                sourceValue = (String) source.lookup(name).flatMap(new SwitchFunction(8)).orElse(null);
              }
            } catch (Exception e) {
              // Failures from the suppliers or the lookup are logged and treated as no source
              // value, so the decision falls through to the client option.
              Logger.defaultLogger.log(new MessageSupplier(27), e);
            }
            if (sourceValue != null) {
              regional = "regional".equalsIgnoreCase(sourceValue);
            } else {
              ClientOption option = ClientOption.REGIONAL_ENDPOINT;
              // True only when the option is set and passes the predicate.
              regional = Optional.ofNullable(((AttributeMap) config.attributes).get(option))
                  .filter(new SwitchPredicate(10)).isPresent();
            }
          }
          return regional;
        }
    }
  }

  public DeferredSupplier(Object first, Object second, Object third, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
