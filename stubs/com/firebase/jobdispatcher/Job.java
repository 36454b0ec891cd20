// Stands in for Firebase JobDispatcher's Job (Google Play's job scheduler is a host service): the
// settings of one scheduled job.
package com.firebase.jobdispatcher;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Constraints, lifetime, retry strategy and trigger are stored here but have no getters and steer
 * nothing. The library's Job exposes them to the scheduler.
 */
public final class Job {
    private final Class<? extends JobService> service;
    private final String tag;
    private final List<Integer> constraints;
    private final int lifetime;
    private final boolean replaceCurrent;
    private final boolean recurring;
    private final RetryStrategy retryStrategy;
    private final Trigger trigger;
    private final Bundle extras;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        constraints = new ArrayList<>(builder.constraints);
        lifetime = builder.lifetime;
        replaceCurrent = builder.replaceCurrent;
        recurring = builder.recurring;
        retryStrategy = builder.retryStrategy;
        trigger = builder.trigger;
        extras = builder.extras;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private final List<Integer> constraints = new ArrayList<>();
        private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
        private boolean replaceCurrent;
        private boolean recurring;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private Trigger trigger = Trigger.executionWindow(0, 0);
        private Bundle extras;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder addConstraint(int constraint) {
            constraints.add(constraint);
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints.clear();
            for (int constraint : constraints) {
                this.constraints.add(constraint);
            }
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * This builds the job without any checks. The library's build() validates the job first
         * and throws a ValidationException when it is invalid, for example when it has no service
         * or tag.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
