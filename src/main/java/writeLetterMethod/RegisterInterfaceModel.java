package writeLetterMethod;

/**
 * The interface registration; feedbackMainActivity only declares a field of this type.
 */
public class RegisterInterfaceModel {
}
