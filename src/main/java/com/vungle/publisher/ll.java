package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * A {@link Factory} that creates {@link lj.a} instances and injects their members.
 */
public final class ll implements Factory {

  private final MembersInjector<lj.a> b;

  @Override
  @SuppressWarnings("unchecked")
  public final Object get() {
    // Each get() builds a fresh lj.a and injects its members, so no two callers share an instance.
    return MembersInjectors.injectMembers(
    		b, new lj.a());
  }

  /**
   * @param membersInjector an {@link lj.a} {@link MembersInjector}
   */
   private ll(
    		MembersInjector<lj.a> membersInjector) {
    // This check runs only when assertions are enabled; otherwise null is stored unchecked.
    assert membersInjector != null;
    this.b = membersInjector;
  }


  /**
   * Returns a factory that creates an {@link lj.a} and injects its members.
   *
   * @param membersInjector an {@link lj.a} MembersInjector
   * @return a factory that creates an {@link lj.a} and injects its members
   */
  public static Factory<lj.a> a(
    		MembersInjector<lj.a> membersInjector) {
    return new ll(membersInjector);
  }
}
