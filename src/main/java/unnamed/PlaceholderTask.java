/*
 * Subclass of BaseTask that declares no members of its own and inherits everything.
 */
package unnamed;

class PlaceholderTask extends BaseTask{
}
