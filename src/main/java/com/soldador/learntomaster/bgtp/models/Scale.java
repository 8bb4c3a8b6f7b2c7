package com.soldador.learntomaster.bgtp.models;

import java.util.List;

public class Scale
{
   private String title;
   private List<Note> notes;

   public Scale(String title, List<Note> notes)
   {
      this.title = title;
      this.notes = notes;
   }

   public String getTitle()
   {
      return title;
   }

   public List<Note> getNotes()
   {
      return notes;
   }
}
