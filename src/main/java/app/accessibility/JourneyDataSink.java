/*
 * Contract for a receiver that takes a journey identifier and string data for it.
 */
package app.accessibility;

import androidx.annotation.NonNull;

/**
 * 历程数据接收器
 */
public interface JourneyDataSink {
    void setNewJourneyId(@NonNull String journeyId);

    void sendData(@NonNull String data);
}
