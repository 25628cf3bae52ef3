package ai.ralverex.kgms.repository;

import java.util.List;

/**
 * <p>
 *     The RepositoryLoadAll provides the functionality for
 *     implementing a repository-pattern, specifically for the type
 *     T and the load operation for all items.
 * <p/>
 *
 * @param <T> The type to load.
 */
public interface RepositoryLoadAll<T> {

    /**
     * Load all objects of type T from the repository.
     *
     * @return A list of all objects of type T.
     */
    List<T> load();
}
