/*
 * Carries one user's name plus an optional new password and role; the update commands fill the
 * optional parts from grammar groups.
 */
package ai.ralverex.kgms.authentication.usecase.updateuser;

import javax.annotation.Nullable;

/**
 * A null password or role leaves that field unchanged.
 */
public class UpdateUserRequest {
    private final String username;
    private final String password;
    private final String role;

    /**
     * Both optional arguments come straight from UPDATE_USER groups 2 and 3, which are null when
     * the line leaves that part out.
     */
    public UpdateUserRequest(String username, @Nullable String password, @Nullable String role) {
        this.username = username;
        this.password = password;
        this.role = role;
    }

    public String username() {
        return username;
    }

    @Nullable
    public String password() {
        return password;
    }

    @Nullable
    public String role() {
        return role;
    }
}
