// Stand-in for the OUYA store (a sign-in and billing service, not rebuilt here): a listener that ignores cancels.
package tv.ouya.console.api;

public abstract class CancelIgnoringOuyaResponseListener<T> implements OuyaResponseListener<T> {
    @Override
    public void onCancel() {}
}
