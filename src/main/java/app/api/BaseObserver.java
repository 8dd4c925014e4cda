/*
 * Sends every stream error through ExceptionHandle.handleException into the typed onError that
 * subclasses implement. Subscribe and complete do nothing.
 */
package app.api;

import com.yz.szxt.retrofit.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The callbacks' common part: every failure reaches onError as a code and a message.
 */
public abstract class BaseObserver implements Observer<Object> {

    public abstract void onError(ExceptionHandle.ResponeThrowable error);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
