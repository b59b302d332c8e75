package com.cyvotia.app724738.orm;

import com.cyvotia.app724738.event.IMessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * This service is an object that merges the updates, deletes and inserts for new data
 * 
 *
 */
public abstract class EntityMerger<E extends IEntity<I>, I>  {
	
	/**
	 * Called only inside the loops, so total is at least 1. For example, 3 processed of 8 is 37.5,
	 * shown as "Updating...38%".
	 */
	private void updateStatusMessage(MergeResult result, IMessageCallback callback, int total) {
		if (null == callback) {
			return;
		}
		
		callback.onMessage("Updating..." + String.valueOf(Math.round((float)result.processed / (float)total * 100)) + "%");
	}
	
	/**
	 * Implement this to return the identifiers of all stored entities matching the given entities
	 * @param externalEntities the entities to look up by their identifiers.
	 * @return the identifiers of all matching entities.
	 */
	public abstract Collection<I> getMatchingIdentifiers(Collection<E> externalEntities);
	
	/**
	 * Should return a list of all available entity identifiers
	 * @return all available entity identifiers
	 */
	public abstract Collection<I> getAllIdentifiers();
	
	/**
	 * Create a collection of new entities
	 * @param create the entities to create
	 */
	public abstract int create(Collection<E> create);
	
	/**
	 * Update an existing collection of data
	 * @param update the entities to update
	 */
	public abstract int update(Collection<E> update);
	
	/**
	 * Delete a collection of data
	 * @param delete the identifiers to delete
	 */
	public abstract int delete(Collection<I> delete);
	
	/**
	 * Delete an individual piece of data
	 * @param identifier the identifier to delete
	 * @return true or false depending on if the entity was removed.
	 */
	public abstract boolean delete(I identifier);

	/**
	 * Merge the current data store against another set of data to create the merge.
	 * @param externalEntities the entities from an external source.
	 * @return the counts of created, updated, deleted and processed entities
	 */
	public MergeResult merge(Collection<E> externalEntities, IMessageCallback callback) {
		// getMatchingIdentifiers and getAllIdentifiers must return mutable collections, because
		// both are changed in place below.
		MergeResult result = new MergeResult();
		
		// load all entities by their identifiers
		Collection<I> matches = getMatchingIdentifiers(externalEntities);
		
		// load all available entity identifiers. The deleted data becomes all available
		// minus the matching data
		Collection<I> all = getAllIdentifiers();
		if (null != all && null != matches) {
			// What is left in all are stored identifiers that did not come in, and they become the
			// deletions.
			all.removeAll(matches);
		}
		
		// Counts every incoming entity plus every stale identifier. For example, 5 incoming and 2
		// stale give 7, and processed reaches 7 at the end.
		int total = all.size() + externalEntities.size();
		
		// split up new, updated and deleted pieces of data
		List<E> insert = new LinkedList<E>();
		List<E> update = new LinkedList<E>();
		List<I> delete = new LinkedList<I>();

		if (matches != null && matches.size() > 0) {
			
			// Matching uses equals on the identifiers, so the identifier type must define it
			// consistently.
			for(E e : externalEntities) {
				I i = e.getIdentifier();
	
				// if it's not in matches, it's new data, save
				if (!matches.contains(i)) {
					insert.add(e);
				// otherwise, its an update
				} else {
					update.add(e);
				}
				
				// now remove the handled identifier from the matches
				matches.remove(i);
	
				result.processed++;
				updateStatusMessage(result, callback, total);
			}
			
			// blank the remaining matches list
			matches.clear();
		} else {
			// this is new data, since none of its identifiers already exist in our db
			for(E e : externalEntities) {
				insert.add(e);
				result.processed++;
				updateStatusMessage(result, callback, total);
			}
		}
			
		// we should have a list of all identifiers to delete from the local db
		// (identifiers that are not in our update anymore)
		if (all.size() > 0) {
			for (I i : all) {
				delete.add(i);
				
				result.processed++;
				updateStatusMessage(result, callback, total);
			}
		}
		
		// Insert, update and delete run in that order, and each runs only when its list is not
		// empty. Counts for skipped steps stay 0.
		if (insert.size() > 0) {
			result.created = create(insert);
		}
		
		if (update.size() > 0) {
			result.updated = update(update);
		}
		
		if (delete.size() > 0) {
			result.deleted = delete(delete);
		}
		
		return result;
	}

}
