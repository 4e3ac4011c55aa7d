/*
 * Registers a broadcast receiver for two decoded intent actions and forwards each of them to a
 * method of the profiling object it holds. register needs an AppContext whose context is non-null;
 * otherwise it only logs an error. onReceive compares the action with the first decoded action and
 * calls SMcEGb on a match. Only when that fails does it compare with the second action and call
 * NWXIdc. The public counters receiverStateA and receiverStateB are tested by guards in onReceive
 * and change only when those guards pass.
 */
package app.profiling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.view.d_2;

import com.lexisnexisrisk.threatmetrix.TMXProfiling;

/**
 * Broadcast receiver class
 */

public class ProfilingReceiver extends BroadcastReceiver {

    private static final String logTag;
    /**
     * Set once by the constructor; onReceive forwards matched actions to it.
     */
    TMXProfiling profiling;

    /**
     * The guards in onReceive compare against this starting value of 1648.
     */
    public static int receiverStateA = 1648;
    public static int receiverStateB;

    static {
        AppLogger.stateA = 3935;
        StringDecoder.stateA = 5722;
        AppLogger.stateB = 5011;
        receiverStateB = 8365;
        StringDecoder.stateB = 7670;
        logTag = AppLogger.tagFor(ProfilingReceiver.class);
    }


    /**
     * Private, so instances are created only by register.
     */
    private ProfilingReceiver(TMXProfiling profiling) {
        this.profiling = profiling;
    }


    public static void register(TMXProfiling profiling, AppContext appContext) {

        if (appContext != null && appContext.context != null) {
            // Both decoded actions go into one filter, so a single receiver handles either
            // broadcast.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addAction(StringDecoder.decode(""));

            // Each call registers a new receiver object, so calling register twice makes both
            // receivers forward every matching broadcast.
            appContext.context.registerReceiver(new ProfilingReceiver(profiling), intentFilter);
            return;
        }

        // Reached only when appContext or its context is null.
        AppLogger.error(logTag, StringDecoder.decode(""));
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // If getAction() returns null, equals on the decoded string gives false, so such an intent
        // matches neither action.
        final boolean firstActionMatched = StringDecoder.decode("").equals(intent.getAction());

        // State counter updates; they do not change which action is handled
        if (ProfilingReceiver.receiverStateA <= 1647) {
            int current;
            do {
                current = ProfilingReceiver.receiverStateA;
            } while (current + 13 != 14);
            ProfilingReceiver.receiverStateA = current + current ^ 0xb49;
        }

        // With receiverStateA at its starting 1648, the `<= 1647` guard just above is false and
        // the counter is left alone.
        if (firstActionMatched) {
            profiling.SMcEGb();
            // 0x670 is 1648, so while receiverStateA keeps its starting value this XOR is 0, the
            // block is skipped, and the method ends right after SMcEGb.
            if ((ProfilingReceiver.receiverStateA ^ 0x670) != 0) {
                int next;
                while (true) {
                    final int current = ProfilingReceiver.receiverStateA;
                    final int probe = current + 52;
                    if (probe == 92) {
                        next = current ^ 0x1ea7;
                        break;
                    }
                    if (probe == 267) {
                        next = (current >> 117) * 61 ^ 0x1464;
                        break;
                    }
                }
                ProfilingReceiver.receiverStateA = next;
                return;
            }
        }
        else {
            // The second comparison happens only after the first fails, so an action equal to both
            // decoded strings reaches only SMcEGb.
            final boolean secondActionMatched = StringDecoder.decode("").equals(intent.getAction());
            // This is the same 1648 check as on the first branch; with the starting value, control
            // goes straight to the secondActionMatched test.
            if ((ProfilingReceiver.receiverStateA ^ 0x670) != 0) {
                while (true) {
                    final int current = ProfilingReceiver.receiverStateA;
                    final int probe = current + 26;
                    if (probe != 23) {
                        if (probe != 79) {
                            if (probe == 155) {
                                while (true) {
                                    ProfilingReceiver.receiverStateA = StateMixer.stir(ProfilingReceiver.receiverStateA, 9, 95, current);
                                }
                            }
                            if (probe != 238) {
                                continue;
                            }
                        } else {
                            ProfilingReceiver.receiverStateA = (current % 97 ^ 0x116a) >> 58;
                        }
                        while (true) {
                            ProfilingReceiver.receiverStateA = ProfilingReceiver.receiverStateA * 112 % 40;
                        }
                    }
                    while (true) {
                        ProfilingReceiver.receiverStateA = d_2.r(ProfilingReceiver.receiverStateA, 59, current, 22);
                    }
                }
            }
            // Any action that matches neither string leaves the profiling object untouched.
            if (secondActionMatched) {
                profiling.NWXIdc();
            }
        }

    }
}
