/*
 * Names the single user that a delete operation removes.
 */
package ai.ralverex.kgms.authentication.usecase.deleteuser;

public class DeleteUserRequest {
    public final String username;

    public DeleteUserRequest(String username) {
        this.username = username;
    }
}
