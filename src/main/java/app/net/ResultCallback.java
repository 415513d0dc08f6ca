/*
 * Two-outcome result: a typed payload, or an error code and message.
 */
package app.net;

public interface ResultCallback<T> {

    void onSuccess(T data);
    
    void onError(String code, String message);

 

}
