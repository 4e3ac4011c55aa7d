/*
 * Supplies values on demand through a no-argument Function0 whose kind, fixed at construction,
 * picks one branch of invoke. Kinds 0 to 6 return results of static Code methods, and kinds 13, 14
 * and 22 to 24 return results of static processor helpers. The other branches construct a new
 * object on every call, so two invokes on the same instance give two separate collections or
 * objects, and a caller that needs shared state must keep the first result.
 */
package com.calbeza.gen6.data;

import com.calbeza.gen6.net.HTTPLoader;
import com.calbeza.gen6.util.ServerClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class FactorySupplier implements Function0 {
    public final int kind;

    public FactorySupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Code.pickA1();
            case 1:
                return Code.selectD1();
            case 2:
                return Code.valueZ1();
            case 3:
                return Code.selectG6();
            case 4:
                return Code.pickP3();
            case 5:
                return Code.valueX3();
            case 6:
                return Code.resolveCodeK9();
            case 7:
                {
                    // The static field is read before allocation; the empty ArrayList returned is
                    // new on each call and not shared with kinds 8, 9, 17, 19 or 20.
                    int counter = CounterHolder.counter;
                    return new ArrayList();
                }
            case 8:
                {
                    int counter = CounterHolder.counter;
                    return new ArrayList();
                }
            case 9:
                {
                    int counter = CounterHolder.counter;
                    return new ArrayList();
                }
            case 10:
                {
                    // Reading this reference-typed static field initializes AppGlobals first if
                    // that has not happened yet, so the object is built after that setup.
                    AppGlobals.Companion companion = AppGlobals.Companion;
                    return new PlainObject();
                }
            case 11:
                {
                    AppGlobals.Companion companion = AppGlobals.Companion;
                    return new ValueHolder();
                }
            case 12:
                {
                    AppGlobals.Companion companion = AppGlobals.Companion;
                    return new ServerClock();
                }
            case 13:
                return PrivateStreamDataProcessor.addPrivateStreamRequestToMessageQueueInternal$lambda$5$lambda$4$lambda$2();
            case 14:
                return PullDataProcessor.sendRequest$lambda$17$lambda$11$lambda$9$lambda$8();
            case 15:
                {
                    // This read initializes PullDataProcessor if needed before a new
                    // LinkedHashMap, which keeps insertion order, is returned.
                    PullDataProcessor.TopicCache topicCache = PullDataProcessor.topicCache;
                    return new LinkedHashMap();
                }
            case 16:
                {
                    // Initializes SportsConfiguration if needed, then builds a new HTTPLoader on
                    // every call.
                    SportsConfiguration.ConfigAccessor instance = SportsConfiguration.instance;
                    return new HTTPLoader();
                }
            case 17:
                {
                    Registry.Companion companion = Registry.Companion;
                    return new ArrayList();
                }
            case 18:
                {
                    Registry.Companion companion = Registry.Companion;
                    return new LinkedHashMap();
                }
            case 19:
                return new ArrayList();
            case 20:
                return new ArrayList();
            case 21:
                return new LinkedHashMap();
            case 22:
                // Kinds 22 to 24 return whatever these static BaseDataProcessor helpers produce,
                // with no allocation here.
                return BaseDataProcessor.getLogger();
            case 23:
                return BaseDataProcessor.createDefaultMapCopy();
            case 24:
                return BaseDataProcessor.createDispatcher();
            case 25:
                {
                    // Kinds 25, 26 and 27 behave alike, each returning a separate empty
                    // LinkedHashMap after SubscriptionManager is initialized.
                    SubscriptionManager.Companion companion = SubscriptionManager.Companion;
                    return new LinkedHashMap();
                }
            case 26:
                {
                    SubscriptionManager.Companion companion = SubscriptionManager.Companion;
                    return new LinkedHashMap();
                }
            case 27:
                {
                    SubscriptionManager.Companion companion = SubscriptionManager.Companion;
                    return new LinkedHashMap();
                }
            case 28:
                return new SportsConfiguration();
            // Any kind outside 0 to 28, such as 29 or -1, yields a new FallbackObject instead of
            // an error.
            default:
                return new FallbackObject();
        }
    }
}
