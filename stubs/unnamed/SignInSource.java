// Stands in for Google Sign-In's source of a sign-in result, handed to the success listener that finishes SignInHubActivity.
package unnamed;

public class SignInSource {
}
