// Stands in for firebase-common's shared executors: a background, a blocking and a lite scheduled executor, each made on first use.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;

import unnamed.LazyValue;

public final class ExecutorsRegistrar {
    /** Background work: one thread per core. */
    public static final LazyValue a = new LazyValue(() -> Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));
    /** Blocking work. */
    public static final LazyValue b = new LazyValue(() -> Executors.newScheduledThreadPool(4));
    /** Light work. */
    public static final LazyValue c = new LazyValue(() -> Executors.newScheduledThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors())));
}
