package common;

/**
 * A component that the whole app reaches through VDApp.instance.sharedComponent.
 */
public interface SharedComponent {
}
