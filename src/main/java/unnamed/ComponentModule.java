/*
 * Deprecated module contract that registers components and requests into registries and configures
 * options for an Android context.
 */
package unnamed;

import android.content.Context;

@Deprecated
public interface ComponentModule extends RegistryModuleBase, ConfigModuleBase {

  void registerComponents(Context context, ComponentRegistry componentRegistry, RequestRegistry requestRegistry);

  void configure(Context context, OptionsBuilder optionsBuilder);
}
