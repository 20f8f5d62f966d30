/*
 * Adds back handling to the shared component contract, which BrowserManager implements.
 */
package browser;

import common.SharedComponent;

/**
 * The browser as the shared component: it closes the overlays laid over its windows on back.
 */
public interface BrowserComponent extends SharedComponent {
    void onBackPressed();
}
