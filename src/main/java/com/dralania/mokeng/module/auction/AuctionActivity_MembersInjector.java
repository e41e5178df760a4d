/*
 * Fills the fields of an AuctionActivity that already exists, using nine providers captured when
 * the injector is built. Each injectMembers call asks every provider for a fresh value, in a fixed
 * order. The presenter is set first, through BaseActivity_MembersInjector, because that field
 * belongs to the base activity. Four list and adapter pairs follow: records, key-value params,
 * labels and kv. The static inject methods let a caller set one field directly without building
 * the injector.
 */
package com.dralania.mokeng.module.auction;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord;
import com.dralania.mokeng.app.data.entity.newversion.KeyValu;
import com.dralania.mokeng.app.data.entity.newversion.KeyValue;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailLabelAdapter;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailParamsAdapter;
import com.dralania.mokeng.module.auction.adapter.AuctionRecordAdapter;
import com.dralania.mokeng.module.auction.di.AuctionPresenter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class AuctionActivity_MembersInjector implements MembersInjector<AuctionActivity> {
  private final Provider<AuctionPresenter> mPresenterProvider;

  private final Provider<List<AuctionRecord>> recordListProvider;

  private final Provider<AuctionRecordAdapter> recordAdapterProvider;

  private final Provider<List<KeyValue>> keyValueListProvider;

  private final Provider<AuctionDetailParamsAdapter> keyValueAdapterProvider;

  private final Provider<List<String>> labelListProvider;

  private final Provider<AuctionDetailLabelAdapter> labelAdapterProvider;

  private final Provider<List<KeyValu>> kvListProvider;

  private final Provider<AuctionDetailKVAdapter> kvAdapterProvider;

  /**
   * Only stores the providers and calls none of them, so a provider that fails does so later,
   * inside injectMembers, not here.
   */
  public AuctionActivity_MembersInjector(Provider<AuctionPresenter> mPresenterProvider,
      Provider<List<AuctionRecord>> recordListProvider,
      Provider<AuctionRecordAdapter> recordAdapterProvider,
      Provider<List<KeyValue>> keyValueListProvider,
      Provider<AuctionDetailParamsAdapter> keyValueAdapterProvider,
      Provider<List<String>> labelListProvider,
      Provider<AuctionDetailLabelAdapter> labelAdapterProvider,
      Provider<List<KeyValu>> kvListProvider, Provider<AuctionDetailKVAdapter> kvAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.recordListProvider = recordListProvider;
    this.recordAdapterProvider = recordAdapterProvider;
    this.keyValueListProvider = keyValueListProvider;
    this.keyValueAdapterProvider = keyValueAdapterProvider;
    this.labelListProvider = labelListProvider;
    this.labelAdapterProvider = labelAdapterProvider;
    this.kvListProvider = kvListProvider;
    this.kvAdapterProvider = kvAdapterProvider;
  }

  /**
   * Passes the nine providers through in the same order as the constructor; each parameter has a
   * distinct generic type, so a mismatch fails to compile.
   */
  public static MembersInjector<AuctionActivity> create(
      Provider<AuctionPresenter> mPresenterProvider,
      Provider<List<AuctionRecord>> recordListProvider,
      Provider<AuctionRecordAdapter> recordAdapterProvider,
      Provider<List<KeyValue>> keyValueListProvider,
      Provider<AuctionDetailParamsAdapter> keyValueAdapterProvider,
      Provider<List<String>> labelListProvider,
      Provider<AuctionDetailLabelAdapter> labelAdapterProvider,
      Provider<List<KeyValu>> kvListProvider, Provider<AuctionDetailKVAdapter> kvAdapterProvider) {
    return new AuctionActivity_MembersInjector(mPresenterProvider, recordListProvider, recordAdapterProvider, keyValueListProvider, keyValueAdapterProvider, labelListProvider, labelAdapterProvider, kvListProvider, kvAdapterProvider);
  }

  @Override
  public void injectMembers(AuctionActivity instance) {
    // The presenter comes from the base class's injector since mPresenter is not declared on
    // AuctionActivity; it is fetched before any list or adapter.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    // Each list and its adapter come from separate providers; whether an adapter wraps the same
    // list object as the matching field depends on how those providers are scoped, which this
    // class does not decide.
    injectRecordList(instance, recordListProvider.get());
    injectRecordAdapter(instance, recordAdapterProvider.get());
    injectKeyValueList(instance, keyValueListProvider.get());
    injectKeyValueAdapter(instance, keyValueAdapterProvider.get());
    injectLabelList(instance, labelListProvider.get());
    injectLabelAdapter(instance, labelAdapterProvider.get());
    injectKvList(instance, kvListProvider.get());
    injectKvAdapter(instance, kvAdapterProvider.get());
  }

  /**
   * Writes the field directly with no null check, so passing null leaves the field null; the same
   * holds for every static setter below.
   */
  public static void injectRecordList(AuctionActivity instance,
      List<AuctionRecord> recordList) {
    instance.recordList = recordList;
  }

  public static void injectRecordAdapter(AuctionActivity instance,
      AuctionRecordAdapter recordAdapter) {
    instance.recordAdapter = recordAdapter;
  }

  public static void injectKeyValueList(AuctionActivity instance,
      List<KeyValue> keyValueList) {
    instance.keyValueList = keyValueList;
  }

  public static void injectKeyValueAdapter(AuctionActivity instance,
      AuctionDetailParamsAdapter keyValueAdapter) {
    instance.keyValueAdapter = keyValueAdapter;
  }

  public static void injectLabelList(AuctionActivity instance, List<String> labelList) {
    instance.labelList = labelList;
  }

  public static void injectLabelAdapter(AuctionActivity instance,
      AuctionDetailLabelAdapter labelAdapter) {
    instance.labelAdapter = labelAdapter;
  }

  public static void injectKvList(AuctionActivity instance, List<KeyValu> kvList) {
    instance.kvList = kvList;
  }

  public static void injectKvAdapter(AuctionActivity instance,
      AuctionDetailKVAdapter kvAdapter) {
    instance.kvAdapter = kvAdapter;
  }
}
