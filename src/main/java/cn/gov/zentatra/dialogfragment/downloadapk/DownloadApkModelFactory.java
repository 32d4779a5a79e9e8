/*
 * Supplies DownloadApkModel for Dagger, pulling the repository from its provider on each get call,
 * so every call builds a new model.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import com.king.frame.mvvmframe.data.IDataRepository;

import javax.inject.Provider;

public final class DownloadApkModelFactory implements Provider {
    @Override
    public DownloadApkModel get() {
        return newInstance(repositoryManagerProvider.get());
    }

    private final Provider<IDataRepository> repositoryManagerProvider;

    public DownloadApkModelFactory(Provider<IDataRepository> repositoryManagerProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
    }

    /**
     * Builds a model from a repository already in hand, with no provider involved.
     */
    public static DownloadApkModel newInstance(IDataRepository repositoryManager) {
        return new DownloadApkModel(repositoryManager);
    }
}
