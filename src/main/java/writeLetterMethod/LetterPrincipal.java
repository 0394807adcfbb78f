package writeLetterMethod;

/**
 * The letter's addressee; feedbackMainActivity only declares a field of this type.
 */
public class LetterPrincipal {
}
