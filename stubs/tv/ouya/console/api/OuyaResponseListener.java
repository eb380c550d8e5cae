// Stand-in for the OUYA store (a sign-in and billing service, not rebuilt here): how a request answers.
package tv.ouya.console.api;

import android.os.Bundle;

public interface OuyaResponseListener<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage, Bundle optionalData);

    void onCancel();
}
