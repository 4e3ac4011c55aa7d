/*
 * Gathers one callback object that can stand in for many library listener interfaces, plus a set
 * of static string, density and parcel helpers. Each interface method forwards its argument to one
 * static handler elsewhere. Where one interface method serves several handlers, the caseIndex
 * fixed at construction picks which one runs. The static helpers share no state with instances and
 * can be called on their own.
 */
package com.calbeza.activitylimitmodule;

import android.content.Context;
import android.os.Parcel;
import android.text.Editable;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import callbacks.ResultCallback;

import com.calbeza.cardstack.WebCardView2;
import com.calbeza.gen6.data.AppGlobals;
import com.calbeza.gen6.data.UrlSchemeKt;
import com.calbeza.gen6.ui.LayoutView;
import com.calbeza.gen6.net.HTTPLoader;
import com.calbeza.sportsbook.AppDelegate;
import com.calbeza.sportsbook.SettingsActivity;
import com.calbeza.sportsbook.PreferenceSummaries;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.lexisnexisrisk.threatmetrix.TMXEndNotifier;
import com.lexisnexisrisk.threatmetrix.TMXProfilingHandle;

import java.util.List;

import kotlin.text.p_2;

public final class LimitCallbacks implements TMXEndNotifier, ResultCallback, OnApplyWindowInsetsListener, Preference.SummaryProvider, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, Transformer, Continuation, SuccessContinuation {

    /**
     * Set once at construction and read only by the switch-based methods; each of them treats any
     * index it does not list as its default case.
     */
    public final int caseIndex;

    public LimitCallbacks(int caseIndex) {
        this.caseIndex = caseIndex;
    }
    @Override
    public void complete(TMXProfilingHandle.Result result) {
        // Hands the profiling result straight to WebCardView2; nothing is kept here.
        WebCardView2.onThreatMatrixResult(result);
    }

    @Override
    public void onResult(Object result) {
        // The result must be a List, or the cast throws ClassCastException.
        AppDelegate.handleResultList((List)result);
    }

    @Override
    public Task then(Object arg) {
        // Index 28 expects a ConfigContainer; every other index expects a fetch response, and a
        // wrong argument type fails the cast.
        switch (this.caseIndex) {
            case 28:
                return FirebaseRemoteConfig.c((ConfigContainer)arg);
            default:
                return FirebaseRemoteConfig.e((ConfigFetchHandler.FetchResponse)arg);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The incoming insets are returned unchanged, whatever the handler did with them.
        SettingsActivity.onApplyWindowInsets(view, insets);
        return insets;
    }

    @Override
    public CornerSize apply(CornerSize size) {
        return MaskableFrameLayout.a(size);
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // Only EditTextPreference instances may be given this provider; any other Preference
        // subtype fails the cast.
        return PreferenceSummaries.getSummaryText((EditTextPreference)preference);
    }

    @Override
    public String extract(Object arg) {
        // Indices 19, 20 and 21 each pick their own extractor; any other index falls through to
        // the last one, and the argument must be a Context.
        switch (this.caseIndex) {
            case 19:
                return FirebaseCommonRegistrar.c((Context) arg);
            case 20:
                return FirebaseCommonRegistrar.b((Context) arg);
            case 21:
                return FirebaseCommonRegistrar.d((Context) arg);
            default:
                return FirebaseCommonRegistrar.a((Context) arg);
        }
    }

    @Override
    public Object apply(Object arg) {
        switch (this.caseIndex) {
            // Index 24 expects a CrashlyticsReport; every other index expects a
            // MessagingClientEventExtension and returns its byte-array form.
            case 24:
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) arg);
            default:
                return ((MessagingClientEventExtension) arg).toByteArray();
        }
    }

    @Override
    public int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    @Override
    public Object then(Task task) {
        // Index 25 selects one FcmBroadcastProcessor continuation and any other index the other;
        // the task is passed on unchanged.
        switch (this.caseIndex) {
            case 25:
                return FcmBroadcastProcessor.d(task);
            default:
                return FcmBroadcastProcessor.c(task);
        }
    }

    /**
     * Scales a value by the current layout density; with a density of 2.0, a value of 8 becomes
     * 16.
     */
    public static float multiplyByDensity(LayoutView.LayoutViewCompanion companion, float value)
    {
        return LayoutView.getDensity() * value;
    }

    /**
     * String.valueOf turns a null string into the four-character text null, so for 3 and null the
     * result is 7, and for 3 and ab it is 5.
     */
    public static int lengthWithOffset(int value, String s)
    {
        return value + String.valueOf(s).length();
    }

    /**
     * Reads a strong binder from the parcel and wraps it as an IObjectWrapper, then recycles the
     * parcel, so the caller must not touch that parcel afterwards.
     */
    public static IObjectWrapper readBinderWrapper(Parcel in)
    {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        in.recycle();
        return wrapper;
    }

    /**
     * Capacity only sets the builder's starting size and does not limit the output; the text
     * passed as suffix goes first and the id after, so capacity 8, id 42 and suffix item give
     * item42.
     */
    public static String buildStringWithNumber(int capacity, int id, String suffix)
    {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(suffix);
        sb.append(id);
        return sb.toString();
    }

    /**
     * Joins a and b in order; a null string is appended as the text null, as StringBuilder does.
     */
    public static String concatTwo(int capacity, String a, String b)
    {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String concatFour(int capacity, String a, String b, String c, String d)
    {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * Starts from the suffix text and appends the id, so 7 and id- give id-7; a null suffix throws
     * NullPointerException from the StringBuilder constructor.
     */
    public static String concatLong(long id, String suffix)
    {
        StringBuilder newSuffix = new StringBuilder(suffix);
        newSuffix.append(id);
        return newSuffix.toString();
    }

    /**
     * Reads the configured host, passes it through hostWithScheme, then hands it with both strings
     * to p_2.k, whose result is returned as is.
     */
    public static String formatEndpointUrl(AppGlobals.Companion companion, String withQuestionMark, String post)
    {
        String host = UrlSchemeKt.hostWithScheme(companion.getConfig().getHost());
        return p_2.k(host, withQuestionMark, post);
    }

    public static String concatWithPrefix(String prefix, int capacity, String suffix, String path)
    {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(suffix);
        sb.append(path);
        return sb.toString();
    }

    /**
     * Puts prefix in front of the builder's current text; the given builder is only read, not
     * changed.
     */
    public static String prependBuilder(StringBuilder builder, String prefix)
    {
        StringBuilder newBuilder = new StringBuilder(prefix);
        newBuilder.append((Object) builder);
        return newBuilder.toString();
    }

    /**
     * Returns the builder rather than a string, so the caller can keep appending.
     */
    public static StringBuilder newBuilderFour(int capacity, String a, String b, String c, String d)
    {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb;
    }

    public static StringBuilder newBuilderFive(String a, String b, String c, String d, String e)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /**
     * lastChar is placed before url with no separator, and that joined string goes to performLoad
     * with the options unchanged.
     */
    public static void sendConcatenatedRequest(String lastChar, String url, HTTPLoader loader, HTTPLoader.RequestOptions options)
    {
        loader.performLoad(lastChar + url, options);
    }

    /**
     * Inverse of multiplyByDensity: with a density of 2.0, 16 becomes 8; a density of 0 gives
     * infinity or NaN under float division.
     */
    public static float divideByDensity(LayoutView.LayoutViewCompanion companion, float value)
    {
        return value / LayoutView.getDensity();
    }
}
