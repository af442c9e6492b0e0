/*
 * Callback contract that delivers either a typed result or an error message.
 */
package au.org.quavevia.cassandra.listener;

public interface ResultListener<T> {

    void onSuccess(T result);
    void onError(String errorMessage);
}
