package ai.ralverex.kgms.authentication.service;

/**
 * The token that the server signs for an authenticated user; each later request carries it.
 */
public class SignedToken {
    public final String token;

    /**
     * The token is stored as given; this class does not check it.
     */
    public SignedToken(String token) {
        this.token = token;
    }
}
