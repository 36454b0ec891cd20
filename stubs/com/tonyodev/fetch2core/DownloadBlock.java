// Stands in for the Fetch download library (not served).
package com.tonyodev.fetch2core;

/**
 * One part of a download that is fetched in parallel parts. The stand-in fetches each file in one
 * piece, so it hands out no blocks.
 */
public interface DownloadBlock {
}
