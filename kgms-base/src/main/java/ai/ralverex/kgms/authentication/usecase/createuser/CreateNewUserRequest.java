/*
 * Carries a new user's name, password and role from a create command to the operation that
 * executes it.
 */
package ai.ralverex.kgms.authentication.usecase.createuser;

public class CreateNewUserRequest {
    public final String username;
    public final String password;
    public final String role;

    public CreateNewUserRequest(String username, String password, String role) {
        this.username = username;
        this.password = password;
        this.role = role;
    }
}
