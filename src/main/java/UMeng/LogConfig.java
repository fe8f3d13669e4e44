/*
 * Declares an empty class with no fields or methods.
 */
package UMeng;

public class LogConfig {

}
