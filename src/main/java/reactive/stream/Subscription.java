/*
 * Lets a subscriber ask for more items, or stop delivery.
 */
package reactive.stream;

public interface Subscription {
	public void request(long n);
	public void cancel();
}
