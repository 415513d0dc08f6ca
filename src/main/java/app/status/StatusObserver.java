/*
 * Empty interface: it declares no methods and adds no behaviour.
 */
package app.status;

public interface StatusObserver {

}
