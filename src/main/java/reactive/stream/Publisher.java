/*
 * Declares the source side of a reactive stream that subscribers attach to.
 */
package reactive.stream;

public interface Publisher<T> {
	public void subscribe(final Subscriber<? super T> subscriber);
}
