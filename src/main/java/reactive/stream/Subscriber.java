/*
 * Declares the callbacks a reactive stream sends to a subscriber.
 */
package reactive.stream;

public interface Subscriber<T> {
	public void onSubscribe(final Subscription s);
	public void onNext(T t);
	public void onError(Throwable t);
	public void onComplete();
}
