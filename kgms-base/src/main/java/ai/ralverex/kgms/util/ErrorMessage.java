/*
 * Holds fixed error texts, some with %s placeholders, and formats one on demand by passing the
 * caller's arguments to String.format.
 */
package ai.ralverex.kgms.util;

/**
 * <p>
 *     Error messages formatted with support for string interpolation.
 * <p/>
 */
public enum ErrorMessage {
    UNABLE_TO_START_RALVEREX("Unable to start Ralverex"),
    UNABLE_TO_GET_RALVEREX_HOME_FOLDER("Unable to find Ralverex home folder"),
    UNABLE_TO_GET_RALVEREX_CONFIG_FOLDER("Unable to find Ralverex config folder"),
    /**
     * Takes two arguments, filled in order: the command first, then its options.
     */
    UNRECOGNISED_COMMAND_SUPPLIED("Unrecognised command supplied: '%s' with options '%s'"),
    COULD_NOT_GET_RALVEREX_PID("Unable to get Ralverex process id. Received [%s]"),
    UNABLE_TO_RETRIEVE_PID("Unable to retrieve process id. The Operating System returned exit code: %s"),
    UNABLE_TO_READ_MONITORING_LOCKFILE("Unable to read monitoring lock file at [%s]"),
    QUEUE_ALREADY_STARTED("Queue has already been started"),
    QUEUE_NOT_YET_STARTED("Queue not yet started"),
    INCORRECT_PASSWORD_PROVIDED("Incorrect password provided."),
    NO_PERMISSION_TO_ACCESS_RESOURCE("Current user does not have appropriate permissions to access this resource."),
    UNKNOWN_RESOURCE_TO_AUTHORISE("Unknown resource to authorise."),
    AUTHENTICATION_NEEDED_TO_ACCESS_RESOURCE("Authentication needed to access this resource."),
    USER_NOT_FOUND("User [%s] not found."),
    INVALID_TOKEN_PROVIDED("The provided authenticated token is not valid."),
    /**
     * The %s takes the first argument's string form, so getMessage("alice") gives "[alice] not
     * found".
     */
    REPOSITORY_ERORR_OBJECT_NOT_FOUND("[%s] not found"),
    REPOSITORY_ERORR_OBJECT_ALREADY_PRESENT("[%s] already present"),
    ERROR_COMMAND_NOT_MATCHED("If a command doesn't match, it should not be run");

    private final String message;

    ErrorMessage(String message) {
        this.message = message;
    }

    /**
     * Extra arguments beyond the placeholders are ignored, and texts without %s come back
     * unchanged. Fewer arguments than placeholders makes String.format throw
     * MissingFormatArgumentException.
     */
    public String getMessage(Object... args) {
        return String.format(this.message, args);
    }
}
