package ai.ralverex.kgms.repository;

/**
 * <p>
 *     The RepositoryLoadByName provides the functionality for
 *     implementing a repository-pattern, specifically for the
 *     type T and the load operation.
 * <p/>
 *
 * @param <T> The type to load.
 */
public interface RepositoryLoadByName<T> {

    /**
     * Load an object of type T from the repository with the given identifier.
     *
     * @param name The identifier of the object to load.
     * @return The loaded object.
     */
    T load(String name);
}
