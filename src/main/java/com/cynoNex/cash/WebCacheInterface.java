/*
 * Defines a three-call binder interface (setService, initWeb, and openWeb with an int mode) and
 * the marshalling code on both sides of it. A caller turns an IBinder into an interface object
 * through Stub.asInterface. It gets the local object when the binder lives in the same process,
 * and a Proxy otherwise. The Proxy writes the interface token and arguments into a Parcel and
 * sends them with a transaction code; Stub.onTransact on the receiving side checks the token,
 * reads the arguments in the same order and calls the matching abstract method. A process-wide
 * default implementation, set once, is used by the Proxy when a transaction is not handled.
 */
package com.cynonex.cash;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WebCacheInterface extends IInterface
{
  public void setService() throws RemoteException;


  abstract class Stub extends Binder implements WebCacheInterface
  {
    /**
     * Token written first into every request Parcel and checked by enforceInterface on receipt;
     * both sides must use the same string, or the call is refused before any argument is read.
     */
    private static final String DESCRIPTOR = "com.cynonex.cash.WebCacheInterface";


    /**
     * Each code maps to exactly one method, and Proxy and onTransact must agree on the numbers;
     * renumbering one side alone routes calls to the wrong method.
     */
    static final int TRANSACTION_setService = 1;


    static final int TRANSACTION_initWeb = 2;
    static final int TRANSACTION_openWeb = 3;

    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }

    public static WebCacheInterface asInterface(IBinder obj)
    {
      if (obj == null)
      {
        return null;
      }
      // queryLocalInterface returns the object attached in the constructor only when the binder is
      // local, so in-process callers skip Parcel marshalling entirely.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof WebCacheInterface)
      {
        return (WebCacheInterface) iin;
      }
      return new WebCacheInterface.Stub.Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
        // Answers a client asking for the descriptor, which is how the remote side identifies
        // which interface it implements.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }

        case TRANSACTION_setService:
        {
          data.enforceInterface(DESCRIPTOR);
          this.setService();
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_initWeb:
        {
          data.enforceInterface(DESCRIPTOR);
          this.initWeb();
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_openWeb:
        {
          data.enforceInterface(DESCRIPTOR);
          // The int is read right after the token check because Proxy.openWeb writes it in that
          // position; any other order would misread the Parcel.
          int mode = data.readInt();
          this.openWeb(mode);
          reply.writeNoException();
          return true;
        }

      }
      // Unknown codes fall through to Binder, which returns false, so the caller's transact
      // reports the call as unhandled.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements WebCacheInterface
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      @Override
      public void setService() throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A false status means the remote did not handle the code; only then, and only with a
          // default installed, the call is redirected locally and readException is skipped.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setService, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null)
          {
            getDefaultImpl().setService();
            return;
          }
          // Rethrows an exception the remote side recorded in the reply; a reply written with
          // writeNoException passes silently.
          _reply.readException();
        } finally
        {
          // Both Parcels return to the pool in finally, on the default-implementation return and
          // when transact throws as well.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void initWeb() throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_initWeb, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null)
          {
            getDefaultImpl().initWeb();
            return;
          }
          _reply.readException();
        } finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void openWeb(int mode) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(mode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_openWeb, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null)
          {
            getDefaultImpl().openWeb(mode);
            return;
          }
          _reply.readException();
        } finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Shared by all proxies in the process; read through getDefaultImpl and written once through
       * setDefaultImpl.
       */
      public static WebCacheInterface sDefaultImpl;
    }

    /**
     * Sets the default implementation of {@link WebCacheInterface}.
     **/
    public static boolean setDefaultImpl(WebCacheInterface impl)
    {
      // Once a non-null default is installed any later call throws; a null argument leaves the
      // field unset and returns false, so a default can still be set afterwards.
      if (Stub.Proxy.sDefaultImpl != null)
      {
        throw new IllegalStateException("setDefaultImpl() called twice");
      } else if (impl != null)
      {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    /**
     * Returns the default implementation of {@link WebCacheInterface}.
     **/
    public static WebCacheInterface getDefaultImpl()
    {
      return Stub.Proxy.sDefaultImpl;
    }
  }

  public void initWeb() throws RemoteException;

  public void openWeb(int mode) throws RemoteException;

  /**
   * Every call is a no-op and asBinder returns null, so an instance has no binder to hand to
   * another process.
   */
  class Default implements WebCacheInterface
  {
    @Override
    public void setService() throws RemoteException
    {

    }

    @Override
    public void initWeb() throws RemoteException
    {

    }

    @Override
    public void openWeb(int mode) throws RemoteException
    {

    }

    @Override
    public IBinder asBinder()
    {
      return null;
    }
  }
}
