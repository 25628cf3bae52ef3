package ai.ralverex.kgms.stub;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.repository.UserRepository;
import ai.ralverex.kgms.util.ErrorMessage;

import io.grpc.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the KGMS server: the users, kept in memory. A refusal is thrown as the
 * gRPC error status that the server answers with.
 */
public class InMemoryUserRepository implements UserRepository {
    private final Map<String, User> users = new ConcurrentHashMap<>();

    @Override
    public void deleteByName(String name) {
        if (users.remove(name) == null) {
            throw notFound(name);
        }
    }

    @Override
    public List<User> loadAll() {
        return new ArrayList<>(users.values());
    }

    @Override
    public User loadByName(String name) {
        User user = users.get(name);

        if (user == null) {
            throw notFound(name);
        }

        return user;
    }

    @Override
    public User saveByName(String name, User user) {
        if (users.putIfAbsent(name, user) != null) {
            throw Status.ALREADY_EXISTS
                    .withDescription(ErrorMessage.REPOSITORY_ERORR_OBJECT_ALREADY_PRESENT.getMessage(name))
                    .asRuntimeException();
        }

        return user;
    }

    /**
     * Changes only the password and role that the given user holds non-empty.
     */
    @Override
    public User updateByName(String name, User user) {
        User old = loadByName(name);
        User updated = new User(name, orElse(user.password(), old.password()), orElse(user.role(), old.role()));
        users.put(name, updated);

        return updated;
    }

    /**
     * Checks the password of a user.
     */
    public void authenticate(String name, String password) {
        if (!loadByName(name).password().equals(password)) {
            throw Status.UNAUTHENTICATED
                    .withDescription(ErrorMessage.INCORRECT_PASSWORD_PROVIDED.getMessage())
                    .asRuntimeException();
        }
    }

    private static String orElse(String value, String old) {
        return value == null || value.isEmpty() ? old : value;
    }

    private static RuntimeException notFound(String name) {
        return Status.NOT_FOUND.withDescription(ErrorMessage.USER_NOT_FOUND.getMessage(name)).asRuntimeException();
    }
}
