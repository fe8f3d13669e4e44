/*
 * Declares an empty class with no fields or methods.
 */
package ea.view;

public class CameraView2 {
}
