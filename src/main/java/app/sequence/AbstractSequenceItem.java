/*
 * Abstract subclass of AppInfo that adds no members and cannot be created directly.
 */
package app.sequence;

import app.model.AppInfo;

public abstract class AbstractSequenceItem extends AppInfo {
}
