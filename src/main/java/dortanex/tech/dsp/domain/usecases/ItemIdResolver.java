/*
 * Returns the item id the ItemIdRepositoryImpl gives for a position; other repository types fail
 * the cast.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.ItemIdRepository;
import dortanex.tech.dsp.data.repositories.ItemIdRepositoryImpl;

public final class ItemIdResolver {

    public int resolveItemId(int position, ItemIdRepository responseParser) {
        return ((ItemIdRepositoryImpl) responseParser).getItemId(position);
    }
}
