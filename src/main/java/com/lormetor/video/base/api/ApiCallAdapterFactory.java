/*
 * Supplies Retrofit with Rx call adapters that run each request on the io scheduler and deliver
 * its results on the Android main thread. Adapter creation is delegated to an
 * RxJavaCallAdapterFactory built once in the constructor. Each adapter it returns is wrapped so
 * that adapt adds observeOn(mainThread).
 */
package com.lormetor.video.base.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiCallAdapterFactory extends CallAdapter.Factory {

  private final RxJavaCallAdapterFactory rxAdapterFactory;

  private ApiCallAdapterFactory() {
    // createWithScheduler applies subscribeOn(Schedulers.io()), so the blocking HTTP call runs on
    // an io thread whatever thread subscribes.
    rxAdapterFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
  }

  /**
   * The constructor is private, so instances come only through this method, which
   * ApiHelper.createRetrofit calls.
   */
  public static CallAdapter.Factory create() {
    return new ApiCallAdapterFactory();
  }

  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    return new RxCallAdapterWrapper(rxAdapterFactory.get(returnType, annotations, retrofit));
  }

  // Delivers the wrapped adapter's results on the Android main thread
  private static class RxCallAdapterWrapper implements CallAdapter {

    private final CallAdapter<?, ?> wrapped;

    public RxCallAdapterWrapper(CallAdapter<?, ?> wrapped) {
      this.wrapped = wrapped;
    }

    @Override
    public Type responseType() {
      return wrapped.responseType();
    }

    @Override
    public Observable<?> adapt(Call call) {
      //noinspection unchecked
      return ((Observable<?>) wrapped.adapt(call)).observeOn(AndroidSchedulers.mainThread());
    }
  }
}
