/*
 * Empty class with no fields or methods.
 */
package ea.location;

public class MyAmapLoction {
}
