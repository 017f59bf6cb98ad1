/*
 * Provides profile-file steps for Optional chains. Types 0 and 1 select the section named by
 * profileName, and any other type reads profileProperty plus ".endpoint_url" from a ConfigSource.
 */
package endpoint;

import profiles.ProfileFile;

import java.util.function.Function;

public final class ProfileEndpointFunction implements Function {

   public final int resolverType;

    public final clientconfig.EndpointSettings config;
   public ProfileEndpointFunction(clientconfig.EndpointSettings config, int resolverType) {
      this.resolverType = resolverType;
    this.config = config;
   }

    @Override
    public final Object apply(Object value) {
    switch(this.resolverType) {
      case 0:case 1:
         return ((ProfileFile)value).getSection((String)this.config.profileName);
      default:
         return ((profiles.ConfigSource)value).getProperty((String)this.config.profileProperty + ".endpoint_url");
   }
   }
}
