// Stand-in for Google Sign-In's Auth API holder (the sign-in API a client is built for).
package unnamed;

public final class SignInApis {
    public static final ApiDescriptor GOOGLE_SIGN_IN = new ApiDescriptor("Auth.GOOGLE_SIGN_IN_API");
}
