/*
 * Builds retry strategies for the client. retryStrategyFor maps each of four retry modes, by
 * ordinal, to a strategy: three come from builders that retry on the same exception predicate and
 * carry the "aws" tag, while ordinal 2 assembles a full retry policy by hand with attempt count,
 * backoff, throttling backoff, retry conditions and a capacity condition. That policy passes
 * through withInterceptors, which extends any policy's retry condition with an extra set of error
 * codes. defaultRetryStrategy resolves the mode from settings first.
 */
package app.retry;

import app.query.Query;
import app.settings.ConfigExtractor;
import app.util.Validate;

import backoff.BackoffLimits;
import backoff.BackoffStrategy;

import builders.PairBuilder;

import errors.ErrorLog;

import extraconditions.CodeMatchCondition;

import holders.CapacitySettings;

import java.time.Duration;
import java.util.Set;

import logging.ClassLogger;

import predicates.ExceptionPredicate;

import retrycodes.ExtraRetryCodes;

import retrycondition.BasicRetryCondition;
import retrycondition.CapacityCondition;
import retrycondition.CodeSetCondition;
import retrycondition.CompositeRetryCondition;
import retrycondition.RetryCondition;
import retrycondition.SimpleRetryCondition;
import retrycondition.TypeSetCondition;

import retryconfig.RetryMode;
import retryconfig.RetryPolicy;
import retryconfig.RetryPolicyBuilder;

import retrypolicy.BackoffDefaults;
import retrypolicy.PolicyStrategy;
import retrypolicy.PolicyStrategyBuilder;
import retrypolicy.RetryDefaults;
import retrypolicy.RetryStrategyBuilders;

import retrysettings.RetryModeResolver;

import sdk.SystemSetting;

import strategies.DefaultStrategy;
import strategies.StandardStrategy;
import strategies.StrategyBuilder;
import strategies.TokenStrategy;
import strategies.TokenStrategyBuilder;

import systemsettings.SettingReader;

public abstract class RetryStrategies {

    /**
     * Returns a new policy equal to the given one except that its retry condition also accepts the
     * extra codes.
     */
    public static RetryPolicy withInterceptors(RetryPolicy config) {
        RetryPolicyBuilder b = config.toBuilder();

        // Combines the policy's own condition with a code match on ExtraRetryCodes.CODES, keeping
        // the original condition first.
        CompositeRetryCondition mConfInterceptorContext = new CompositeRetryCondition(new RetryCondition[]{
                config.retryCondition,
                new CodeMatchCondition(ExtraRetryCodes.CODES)
        });

        b.retryCondition = mConfInterceptorContext;

        return new RetryPolicy(b);
    }

    public static Query defaultRetryStrategy() {
        // Resolves the active retry mode, then builds the strategy for it.
        return retryStrategyFor(new RetryModeResolver(29).resolve());
    }

    public static Query retryStrategyFor(RetryMode mode) {
        int ordinal = mode.ordinal();
        // Ordinals 0, 1 and 3 differ only in the builder and strategy type; each retries on the
        // same exception predicate and tags "aws".
        if (ordinal == 0) {
            StrategyBuilder configBuilder = RetryStrategyBuilders.defaultStrategyBuilder();
            configBuilder.retryOn(new ExceptionPredicate(6));
            configBuilder.tags.add("aws");
            return new DefaultStrategy(configBuilder);
        }
        if (ordinal == 1) {
            TokenStrategyBuilder configBuilder2 = RetryStrategyBuilders.tokenStrategyBuilder();
            configBuilder2.retryOn(new ExceptionPredicate(6));
            configBuilder2.tags.add("aws");
            return new TokenStrategy(TokenStrategy.DEFAULT_SETTINGS, configBuilder2);
        }
        if (ordinal == 2) {
            PolicyStrategyBuilder b = new PolicyStrategyBuilder();
            RetryPolicyBuilder policyBuilder = new RetryPolicyBuilder();
            Duration maxBackoff = RetryDefaults.MAX_BACKOFF;
            // The attempt count comes from the AWS_MAX_ATTEMPTS setting when it maps to a value,
            // else it defaults to 3.
            Integer maxAttempts = (Integer) SettingReader.read(SystemSetting.AWS_MAX_ATTEMPTS).map(new ConfigExtractor(27)).orElse(null);
            if (maxAttempts == null) {
                maxAttempts = 3;
            }
            // Zero or negative attempts are rejected with the count in the message.
            Validate.isPositive(maxAttempts, "Maximum attempts must be positive, but was " + maxAttempts);
            // Retries exclude the first attempt: the default 3 attempts give 2 retries.
            policyBuilder.numRetries = maxAttempts.intValue() - 1;
            policyBuilder.configured = true;
            int backoffLimit = BackoffLimits.LIMIT;
            Duration defaultDelay = BackoffStrategy.DEFAULT_DELAY;
            // Normal backoff runs from the base delay up to the shared maximum backoff.
            PairBuilder backoffBuilder = new PairBuilder(3);
            backoffBuilder.first = BackoffDefaults.BASE_DELAY;
            Duration duration = (Duration) (backoffBuilder.second = RetryDefaults.MAX_BACKOFF);
            policyBuilder.backoffStrategy = new BackoffStrategy(backoffBuilder);
            // Throttled errors use their own base delay but reuse the same maximum.
            PairBuilder throttlingBuilder = new PairBuilder(3);
            throttlingBuilder.first = BackoffDefaults.THROTTLED_BASE_DELAY;
            throttlingBuilder.second = duration;
            policyBuilder.throttlingBackoffStrategy = new BackoffStrategy(throttlingBuilder);
            Set codes = RetryDefaults.RETRYABLE_CODES;
            CodeSetCondition codeCondition = new CodeSetCondition(codes);
            Set types = RetryDefaults.RETRYABLE_TYPES;
            // A retry is allowed when any of these code, type, simple or basic conditions allows
            // it.
            RetryCondition[] conditions = {codeCondition, new TypeSetCondition(types), new SimpleRetryCondition(), new BasicRetryCondition()};
            policyBuilder.retryCondition = new CompositeRetryCondition(conditions);
            ClassLogger capacityLog = CapacityCondition.LOG;
            // The capacity condition uses a capacity of 500 with TOKEN_COST as the cost.
            CapacitySettings capacitySettings = new CapacitySettings(25, false);
            capacitySettings.capacity = 500;
            capacitySettings.cost = BackoffDefaults.TOKEN_COST;
            policyBuilder.capacityCondition = new CapacityCondition(capacitySettings);
            // The hand-built policy also gains the extra retry codes before being wrapped in the
            // strategy.
            b.policy = withInterceptors(new RetryPolicy(policyBuilder));
            return new PolicyStrategy(b);
        }
        // Any ordinal beyond 0 to 3 is reported through ErrorLog.unsupported; the method then
        // returns null if that call returns.
        if (ordinal != 3) {
            ErrorLog.unsupported(mode, "unknown retry mode: ");
            return null;
        }
        StrategyBuilder configBuilder3 = RetryStrategyBuilders.strategyBuilder();
        configBuilder3.retryOn(new ExceptionPredicate(6));
        configBuilder3.tags.add("aws");
        return new StandardStrategy(configBuilder3);
    }
}
