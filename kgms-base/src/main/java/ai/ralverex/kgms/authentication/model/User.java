/*
 * Immutable holder of a user's name, password and role, as the user operations return it and the
 * displays print it.
 */
package ai.ralverex.kgms.authentication.model;

/**
 * A KGMS user. The password is null where it is not known.
 */
public class User {
    private final String username;
    private final String password;
    private final String role;

    public User(String username, String password, String role) {
        this.username = username;
        this.password = password;
        this.role = role;
    }

    /**
     * For users read back without credentials; password() then returns null.
     */
    public User(String username, String role) {
        this(username, null, role);
    }

    public String username() {
        return username;
    }

    public String password() {
        return password;
    }

    public String role() {
        return role;
    }
}
