package net.milenix.editor;

/**
 * Thrown when the user cancels an operation, such as closing a document with unsaved changes.
 */
public class OperationCanceledException extends RuntimeException {
}
