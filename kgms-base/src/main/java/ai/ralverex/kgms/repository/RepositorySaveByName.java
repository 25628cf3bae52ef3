package ai.ralverex.kgms.repository;

/**
 * <p>
 *     The RepositorySaveByName provides the functionality for
 *     implementing a repository-pattern, specifically for the
 *     type T and the save operation.
 * <p/>
 *
 * @param <T> The type to save.
 */
public interface RepositorySaveByName<T> {

    /**
     * Save an object of type T to the repository with the given identifier.
     *
     * @param name The identifier of the object to save.
     * @param t The object to save.
     * @return The object that has been saved.
     */
    T save(String name, T t);
}
